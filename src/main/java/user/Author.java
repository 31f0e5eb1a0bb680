package user;

/**
 * The author of a comment or post.
 */
public class Author extends AuthorInfo {
}
