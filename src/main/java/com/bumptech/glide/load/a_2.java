package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import g2.ByteBufferUtil;

import o1.ArrayPool;

import u1.PooledBufferedInputStream;

/**
 * Static utility methods to simplify using {@link ImageHeaderParser}s
 */
public final class a_2 {
  /**
   * Returns an image orientation if a valid parser type is returned from one of the given parsers,
   * or -1 otherwise.
   *
   */
  public static int a(List<ImageHeaderParser> parsers,
      final ParcelFileDescriptorRewinder rewinder, final ArrayPool byteArrayPool)
      throws IOException {
    // Each parser reads through a new stream over the descriptor returned by rewinder.a(), so one
    // parser's reads cannot shift where the next one starts.
    return d(parsers, new g_2() {
      @Override
      public int a(ImageHeaderParser parser) throws IOException {
        PooledBufferedInputStream is = null;
        try {
          is = new PooledBufferedInputStream(new FileInputStream(rewinder.a().getFileDescriptor()),
              byteArrayPool);
          return parser.d(is, byteArrayPool);
        } finally {
          // Runs in finally, so the stream is released even when the parser throws.
          if (is != null) {
            is.release();
          }
          // Ask the rewinder again before the next parser reads.
          rewinder.a();
        }
      }
    });
  }

  /**
   * Returns an image orientation if a valid parser type is returned from one of the given parsers,
   * or -1 otherwise.
   *
   */
  public static int b(List<ImageHeaderParser> parsers,
      final InputStream is, final ArrayPool byteArrayPool)
      throws IOException {
    // A null stream gives -1 without consulting any parser.
    if (is == null) {
      return -1;
    }

    final InputStream toUse;

    // Parsers reset the stream after reading, so it must support mark/reset.
    if (!is.markSupported()) {
      // Wrapping only streams without mark support leaves mark-capable streams unbuffered.
      toUse = new PooledBufferedInputStream(is, byteArrayPool);
    } else {
      toUse = is;
    }

    // 5MB.
    toUse.mark(5 * 1024 * 1024);
    return d(parsers, new g_2() {
      @Override
      public int a(ImageHeaderParser parser) throws IOException {
        try {
          return parser.d(toUse, byteArrayPool);
        } finally {
          // Returns the stream to the mark after each parser, so the next parser and the caller
          // both start from the same position.
          toUse.reset();
        }
      }
    });
  }

  /**
   * Returns an image orientation if a valid parser type is returned from one of the given parsers,
   * or -1 otherwise.
   *
   */
  public static int c(List<ImageHeaderParser> parsers,
      final ByteBuffer byteBuffer, final ArrayPool byteArrayPool)
      throws IOException {
    // A null buffer gives -1 without consulting any parser.
    if (byteBuffer == null) {
      return -1;
    }
    return d(parsers, new g_2() {
      @Override
      public int a(ImageHeaderParser parser) throws IOException {
        try {
          return parser.b(byteBuffer, byteArrayPool);
        } finally {
          // Rewinding after each parser lets the next parser and the caller read from the start.
          ByteBufferUtil.rewind(byteBuffer);
        }
      }
    });
  }

  /**
   * Parsers are tried in list order, and the first result other than -1 wins. An empty list gives
   * -1. An IOException from any parser ends the loop and propagates.
   */
  public static int d(List<ImageHeaderParser> parsers,
      g_2 callback) throws IOException {
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      int type = callback.a(parser);
      if (type != -1) {
        return type;
      }
    }
    return -1;
  }
  /**
   * Returns the type of image data contained in the file if a valid parser type is returned from
   * one of the given parsers, or {@link ImageHeaderParser.ImageType#UNKNOWN} otherwise.
   *
   */
  public static ImageHeaderParser.ImageType e(
      List<ImageHeaderParser> parsers, final ParcelFileDescriptorRewinder rewinder,
      final ArrayPool byteArrayPool) throws IOException {
    return h(parsers, new h_2() {
      @Override
      public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
        PooledBufferedInputStream is = null;
        try {
          is = new PooledBufferedInputStream(
              new FileInputStream(rewinder.a().getFileDescriptor()), byteArrayPool);
          return parser.c(is);
        } finally {
          if (is != null) {
            is.release();
          }
          // Ask the rewinder again before the next parser reads.
          rewinder.a();
        }
      }
    });
  }
  /**
   * Returns the type of image data contained in the file if a valid parser type is returned from
   * one of the given parsers, or {@link ImageHeaderParser.ImageType#UNKNOWN} otherwise.
   *
   */
  public static ImageHeaderParser.ImageType f(
      List<ImageHeaderParser> parsers, final InputStream is, final ArrayPool byteArrayPool)
      throws IOException {
    // A null stream gives UNKNOWN without consulting any parser.
    if (is == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }

    final InputStream toUse;

    // Parsers reset the stream after reading, so it must support mark/reset.
    if (!is.markSupported()) {
      toUse = new PooledBufferedInputStream(is, byteArrayPool);
    } else {
      toUse = is;
    }

    // 5MB.
    toUse.mark(5 * 1024 * 1024);
    return h(parsers, new h_2() {
      @Override
      public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
        try {
          return parser.c(toUse);
        } finally {
          toUse.reset();
        }
      }
    });
  }

  /**
   * Returns the type of image data contained in the file if a valid parser type is returned from
   * one of the given parsers, or {@link ImageHeaderParser.ImageType#UNKNOWN} otherwise.
   *
   */
  public static ImageHeaderParser.ImageType g(List<ImageHeaderParser> parsers,
      final ByteBuffer byteBuffer) throws IOException {
    if (byteBuffer == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }
    return h(parsers, new h_2() {
      @Override
      public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
        try {
          return parser.a(byteBuffer);
        } finally {
          ByteBufferUtil.rewind(byteBuffer);
        }
      }
    });
  }

  /**
   * Same first-match rule as d(), with UNKNOWN as the no-match value. An empty list gives UNKNOWN.
   */
  public static ImageHeaderParser.ImageType h(
      List<ImageHeaderParser> parsers, h_2 callback) throws IOException {
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      ImageHeaderParser.ImageType type = callback.a(parser);
      if (type != ImageHeaderParser.ImageType.UNKNOWN) {
        return type;
      }
    }
    return ImageHeaderParser.ImageType.UNKNOWN;
  }

  /**
   * Lets d() run one parser against whichever source the caller wraps.
   */
  public interface g_2 {
    int a(ImageHeaderParser parser) throws IOException;
  }

  public interface h_2 {
    ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException;
  }
}
