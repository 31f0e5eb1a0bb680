/*
 * Wraps a punch-card reply in three layers: PunchCardResponse holds PunchCardData, which holds
 * PunchCardInfo with the flag onPunchCard and the count punchCardNum. Each level is a public field
 * with matching accessors, and either object level may be null, so callers check before going
 * deeper.
 */
package com.renvatec.api.user;

import com.renvatec.api.BaseBean;

import java.io.Serializable;

public class PunchCardResponse extends BaseBean {

    public PunchCardData getResponseData() {
        return responseData;
    }

    public void setResponseData(PunchCardData responseData) {
        this.responseData = responseData;
    }

    public PunchCardData responseData;

    public static class PunchCardData implements Serializable{

        public PunchCardInfo getPunchCardBase() {
            return punchCardBase;
        }

        public void setPunchCardBase(PunchCardInfo punchCardBase) {
            this.punchCardBase = punchCardBase;
        }

        public PunchCardInfo punchCardBase;

        public static class PunchCardInfo implements Serializable{

            public int getPunchCardNum() {
                return punchCardNum;
            }

            public boolean isOnPunchCard() {
                return onPunchCard;
            }

            public void setOnPunchCard(boolean onPunchCard) {
                this.onPunchCard = onPunchCard;
            }

            public void setPunchCardNum(int punchCardNum) {
                this.punchCardNum = punchCardNum;
            }

            /**
             * When unset, the flag reads false and the count reads 0, so a missing value and a
             * real zero look the same.
             */
            public boolean onPunchCard;

            public int punchCardNum;

        }

    }

}
