/*
 * Holds one notice: its id, a title and a list of attached media.
 */
package com.renvatec.model.deal;

import com.renvatec.model.local.recommendation.LocalImageBean;

import java.util.ArrayList;

public class NoticeInfo  {
    public int id;
    public String title;
    public ArrayList<LocalImageBean> mediaList;
}
