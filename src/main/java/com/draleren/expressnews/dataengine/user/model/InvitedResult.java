package com.draleren.expressnews.dataengine.user.model;

import java.io.Serializable;

/**
 * Payload of bindInvitation.
 */
public class InvitedResult implements Serializable {
}
