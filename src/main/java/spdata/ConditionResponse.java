package spdata;

import com.renvatec.api.ApiResponse;

import g5.ConditionData;

/**
 * The answer of the single-product filter conditions request.
 */
public class ConditionResponse extends ApiResponse<ConditionData> {
}
