/*
 * Keeps one loader per package name in a static map shared under one lock. getInstance resolves
 * the application context, falling back to the given one, and looks up its package name;
 * getInstanceForPackage returns the cached loader or creates a FileLoader for that package on
 * first request. Callers then pass a StreamSource to loadInto.
 */
package app.config;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.configapi.Loader;

@Deprecated
public abstract class InstanceRegistry implements Loader {
  
  public static final Map<String, InstanceRegistry> instances = new HashMap<String, InstanceRegistry>();
  public static final Object lock = new Object();
  
  public static InstanceRegistry getInstance(Context context) {
    Context appContext = context.getApplicationContext();
    // Use the given context when there is no application context
    Context baseContext = appContext != null ? appContext : context;
    return getInstanceForPackage(baseContext, baseContext.getPackageName());
  }
  
  public static InstanceRegistry getInstanceForPackage(Context context, String packageName) {
    // Holding the lock makes the lookup and put one step, so two threads asking for the same
    // package get the same loader, built with the first caller's context.
    synchronized (lock) {
      InstanceRegistry instance = instances.get(packageName);
      if (instance == null) {
        instance = new app.configimpl.FileLoader(context, packageName);
        instances.put(packageName, instance);
      }
      return instance;
    }
  }

  public abstract void loadInto(StreamSource propertyFiles);

}
