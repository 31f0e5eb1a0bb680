package com.renvatec.model.deal;

import com.renvatec.model.local.recommendation.LocalImageBean;

import java.util.ArrayList;

/**
 * Not Serializable, unlike CyroTor, so it cannot ride along in Java serialization.
 */
public class IntroductionInfo  {
    public int id;
    public String description;
    public ArrayList<LocalImageBean> mediaList;
    public String declareUrl;
}
