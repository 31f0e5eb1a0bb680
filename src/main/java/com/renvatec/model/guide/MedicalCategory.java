package com.renvatec.model.guide;

import java.io.Serializable;
import java.util.List;

/**
 * The categories picked in a local channel's filter: each second-level category by id, with the
 * ids of the tags picked under it (none when the category itself is picked).
 */
public class MedicalCategory implements Serializable {
    public List<SubCategory> subCategories;

    public static class SubCategory implements Serializable {
        public int id;
        public List<Integer> tagIds;
    }
}
