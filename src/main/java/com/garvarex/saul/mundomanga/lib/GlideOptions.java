package com.garvarex.saul.mundomanga.lib;

import com.bumptech.glide.request.RequestOptions;

/**
 * Request options of the generated Glide API. GlideRequests stores its defaults as this type.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
