/*
 * Connects Glide's setup to the app's own module. Glide creates this class with a Context, which
 * the constructor does not use. After that, options, components and the manifest-parsing switch
 * all come from the one MyAppGlideModule held here, while getRequestManagerFactory sets the type
 * of request manager Glide builds.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.garvarex.saul.mundomanga.lib.MyAppGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * Generated-style module that Glide looks up by name: it hands every call on to MyAppGlideModule
 * and makes Glide build GlideRequests.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  private final MyAppGlideModule appGlideModule;

  public GeneratedAppGlideModuleImpl(Context context) {
    appGlideModule = new MyAppGlideModule();
  }

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide,
      @NonNull Registry registry) {
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return appGlideModule.isManifestParsingEnabled();
  }

  @Override
  @NonNull
  public Set<Class<?>> getExcludedModuleClasses() {
    // An empty set excludes no module classes.
    return Collections.emptySet();
  }

  @Override
  @NonNull
  GeneratedRequestManagerFactory getRequestManagerFactory() {
    // The factory holds no state, so a new one on each call is equivalent to any other.
    return new GeneratedRequestManagerFactory();
  }
}
