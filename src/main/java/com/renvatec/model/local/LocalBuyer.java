/*
 * Buyer record with a numeric id; the email and account id default to empty strings.
 */
package com.renvatec.model.local;

import java.io.Serializable;

public class LocalBuyer implements Serializable{
	public int id;
	  public String email = "";
	  public String accountId = "";
	}
