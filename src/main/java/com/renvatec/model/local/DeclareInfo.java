/*
 * Pairs a URL string with a description string; both are null until assigned.
 */
package com.renvatec.model.local;

import java.io.Serializable;

public class DeclareInfo implements Serializable {
    public String declareUrl;
    public String description;
}
