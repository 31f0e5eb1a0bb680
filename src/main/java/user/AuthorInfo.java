package user;

/**
 * A user as shown beside their content, with the medals they hold (UserInfo.getMedals).
 */
public class AuthorInfo extends UserInfo {
}
