package com.draleren.expressnews.dataengine.local.model;

import java.io.Serializable;

/**
 * A local business recommended beside a user's content.
 */
public class Business implements Serializable {
}
