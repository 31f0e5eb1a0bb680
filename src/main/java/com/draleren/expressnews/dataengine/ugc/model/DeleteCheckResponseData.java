package com.draleren.expressnews.dataengine.ugc.model;

/**
 * The answer to "may this content be deleted": whether an incentive card came with it.
 */
public class DeleteCheckResponseData {
    private Boolean hasIncentiveCard;

    public Boolean getHasIncentiveCard() {
        return hasIncentiveCard;
    }
}
