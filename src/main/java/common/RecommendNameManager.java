package common;

import android.text.TextUtils;

import com.renvatec.model.local.recommendation.Dish;

import java.util.ArrayList;
import java.util.List;

/**
 * The dish name being picked for a recommendation: the names offered for the typed text and the
 * one chosen. A typed name that is not offered becomes a new dish with id -1.
 */
public class RecommendNameManager {

    private static RecommendNameManager instance;

    private final List<Dish> nameList = new ArrayList<>();
    private Dish newDish;
    private int selectedId;

    public static synchronized RecommendNameManager getInstance() {
        if (instance == null) {
            instance = new RecommendNameManager();
        }
        return instance;
    }

    public int getSelectedId() {
        return selectedId;
    }

    public List<Dish> getNameList() {
        return nameList;
    }

    public Dish findDish(int id) {
        if (newDish != null && newDish.id == id) {
            return newDish;
        }
        for (Dish dish : nameList) {
            if (dish.id == id) {
                return dish;
            }
        }
        return null;
    }

    /** Offers the typed name as a new tag; selectNew keeps that new dish chosen. */
    public void filterNames(String matchName, boolean selectNew) {
        nameList.clear();
        if (!TextUtils.isEmpty(matchName)) {
            Dish dish = new Dish();
            dish.id = -1;
            dish.name = matchName;
            dish.isNewTag = true;
            nameList.add(dish);
        }
        if (selectNew) {
            selectedId = -1;
        }
    }

    public Dish createDish(String name) {
        newDish = new Dish();
        newDish.id = -1;
        newDish.name = name;
        newDish.isNewTag = true;
        selectedId = -1;
        return newDish;
    }
}
