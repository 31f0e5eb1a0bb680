/*
 * A raffle prize's level and name, both starting as empty strings.
 */
package com.renvatec.model.local;

import java.io.Serializable;

public class RaffleGood implements Serializable {
    public String level = "";
    public String name = "";
}
