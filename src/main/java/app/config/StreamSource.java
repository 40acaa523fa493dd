/*
 * Wraps an input stream that is opened lazily: subclasses supply openStream, getStream opens it on
 * first call and caches it, and closeStream closes it quietly.
 */
package app.config;

import android.content.Context;

import java.io.InputStream;

import app.configimpl.IoUtils;

@Deprecated
public abstract class StreamSource {

  public final Context context;
  public InputStream stream;

  public StreamSource(Context context) {
    this.context = context;
  }
  
  public abstract InputStream openStream(Context context);
  
  public InputStream getStream() {
    // If openStream returns null, nothing is cached and the next call tries again.
    if (stream == null)
      stream = openStream(context);
    return stream;
  }
  
  public final void closeStream() {
    IoUtils.closeQuietly(stream);
  }

}
