package com.renvatec.model.pribenex;

/**
 * Why a draft was not approved, as a draft carries it.
 */
public class Reject extends RejectInfo {
}
