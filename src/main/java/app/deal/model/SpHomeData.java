/*
 * Groups the lists for a single-product home screen: advised subjects, plus guess-you-like,
 * history, hot, newest and similar product lists. Each list stays null until it is assigned.
 */
package app.deal.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SpHomeData implements Serializable {
    public ArrayList<SubjectInfo> adviseSubject;
    public ArrayList<SingleProductDetail> guessLikeList;
    public ArrayList<SingleProductDetail> historyList;
    public ArrayList<SingleProductDetail> hotList;
    public ArrayList<SingleProductDetail> newestList;
    public ArrayList<SingleProductDetail> similarList;
}
