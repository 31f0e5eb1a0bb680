package com.draleren.expressnews.dataengine.user.model;

import java.io.Serializable;

/**
 * Body of createAlbumAndAddContent.
 */
public class CreateAlbumRequest implements Serializable {
}
