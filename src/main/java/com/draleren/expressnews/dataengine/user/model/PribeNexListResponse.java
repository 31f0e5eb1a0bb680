package com.draleren.expressnews.dataengine.user.model;

import com.renvatec.api.BaseBeanV2;
import com.renvatec.model.pribenex.PribeNexImage;

import java.util.ArrayList;

/**
 * Response wrapper whose payload is a list of PribeNexImage entries.
 */
public class PribeNexListResponse extends BaseBeanV2<ArrayList<PribeNexImage>> {
}
