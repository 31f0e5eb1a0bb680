package app.norvalix;

import com.renvatec.api.BaseBeanV2;
import com.renvatec.model.pribenex.PribeNexAdItem;

import java.util.List;

/**
 * Response whose payload type is a list of PribeNexAdItem.
 */
public class PribeNexListResponse extends BaseBeanV2<List<PribeNexAdItem>> {
}
