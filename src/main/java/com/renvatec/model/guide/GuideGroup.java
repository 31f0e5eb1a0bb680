package com.renvatec.model.guide;

import java.io.Serializable;

/**
 * One group of the destination category tree.
 */
public class GuideGroup implements Serializable {
}
