package com.renvatec.model.local;

import java.io.Serializable;

/**
 * The activity a local product belongs to.
 */
public class ActivityInfo implements Serializable {
}
