/*
 * A channel that can nest: children holds sub-channels of the same type and neighborChannel links
 * to one other channel, so callers walk a tree of them.
 */
package com.renvatec.model.local;

import feed.Scheme;

import java.io.Serializable;
import java.util.ArrayList;

public class Channel implements Serializable {
    public BackgroundColor backgroundColor;
    public ArrayList<Channel> children;
    public int cityId;
    public int id;
    public String name;
    public Channel neighborChannel;
    public Scheme scheme;
    public int totalBizNum;
    public String type;

    /**
     * Two color strings, begin and end; as a non-static inner class, each instance needs an
     * enclosing Channel.
     */
    public class BackgroundColor implements Serializable {
        public String begin;
        public String end;

        public BackgroundColor() {
        }
    }
}
