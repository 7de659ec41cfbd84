/*
 * An application Glide module with no custom configuration, so Glide's defaults apply.
 */
package com.garvarex.saul.mundomanga.lib;

import com.bumptech.glide.module.AppGlideModule;

public class MyAppGlideModule extends AppGlideModule {
}
