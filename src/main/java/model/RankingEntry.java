package model;

import java.io.Serializable;

import user.UserInfo;

/**
 * A row of the disclosure ranking: the user, what kind of rank it is ("star" for a star
 * discloser), and the texts of their disclosures, gift cards and gold.
 */
public class RankingEntry implements Serializable {

    public UserInfo user;
    public String type;
    public String disclosure;
    public String card;
    public String gold;
}
