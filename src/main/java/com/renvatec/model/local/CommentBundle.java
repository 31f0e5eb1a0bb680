package com.renvatec.model.local;

import section.LocalSection;

/**
 * The visit reports section of a city channel page.
 */
public class CommentBundle extends LocalSection {
}
