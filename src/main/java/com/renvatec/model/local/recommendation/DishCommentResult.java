/*
 * Wraps the list of recommendation texts for a dish. Each entry holds the writer's name and image,
 * a time description and the text itself.
 */
package com.renvatec.model.local.recommendation;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The users' recommendation texts of a dish.
 */
public class DishCommentResult implements Serializable {

    private ArrayList<DishComment> texts;

    public ArrayList<DishComment> getTexts() {
        return texts;
    }

    public void setTexts(ArrayList<DishComment> texts) {
        this.texts = texts;
    }

    /**
     * One user's recommendation, as plain display values with no logic.
     */
    public static class DishComment implements Serializable {
        private String userName;
        private String userImageUrl;
        /**
         * Kept as a ready-made string, so no date handling happens here.
         */
        private String timeDesc;
        private String commendText;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserImageUrl() {
            return userImageUrl;
        }

        public void setUserImageUrl(String userImageUrl) {
            this.userImageUrl = userImageUrl;
        }

        public String getTimeDesc() {
            return timeDesc;
        }

        public void setTimeDesc(String timeDesc) {
            this.timeDesc = timeDesc;
        }

        public String getCommendText() {
            return commendText;
        }

        public void setCommendText(String commendText) {
            this.commendText = commendText;
        }
    }
}
