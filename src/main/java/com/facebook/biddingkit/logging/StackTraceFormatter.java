package com.facebook.biddingkit.logging;

import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;

abstract class StackTraceFormatter {

  /** Get the formatted stacktrace for the given exception, limited to 100 lines */
  public static String format(Throwable t) {
    return formatWithLimit(t, 100);
  }

  /**
   * A negative maxLineCount means no limit, and zero gives an empty string. Returns "" for a null
   * throwable or for any failure while formatting.
   */
  public static String formatWithLimit(Throwable t, int maxLineCount) {
    if (t == null) {
      return "";
    }
    try {
      // Eventually this will be the string we want to return:
      final LineCollector lineCollector = new LineCollector();

      LineSink lineSink;
      if (maxLineCount >= 0) {
        // If there's a max line count then use the LimitedLineSink to limit:
        lineSink = new LimitedLineSink(lineCollector, maxLineCount);
      } else {
        // Otherwise just collect until done:
        lineSink = lineCollector;
      }

      // A PrintWriter will produce a stack trace:
      PrintWriter printWriter = new PrintWriter(new LineWriter(lineSink));

      t.printStackTrace(printWriter);

      // In case there's lines that haven't been processed:
      lineSink.flush();

      final String stackTrace = lineCollector.toString();
      return stackTrace;
    } catch (Exception e) {
      return "";
    }
  }

  /**
   * Splits the written characters into lines at '\n' and hands each line to the sink, without the
   * newline. A pending line holds at most 1024 chars.
   */
  private static class LineWriter extends Writer {

    final LineSink sink;
    char[] line;
    int position;

    LineWriter(LineSink sink) {
      this.sink = sink;
      line = new char[1024];
    }

    private void emitLine() {
      sink.accept(new String(line, 0, position));
      position = 0;
    }

    @Override
    public void write(char[] cbuf, int off, int len) {
      for (int i = off; i < off + len; i++) {
        final char c = cbuf[i];
        if (c != '\n') {
          if (position == line.length) {
            emitLine();
          }
          line[position++] = c;
        } else {
          emitLine();
        }
      }
    }

    @Override
    public void flush() {
      // An empty pending line is not emitted as an extra blank line.
      if (position > 0) {
        emitLine();
      }
    }

    @Override
    public void close() {
      // Let's not close the sink
      flush();
    }
  }

  private static class LineCollector implements LineSink {
    final Collection<String> lines;

    public LineCollector() {
      lines = new ArrayList<>();
    }

    @Override
    public void accept(String line) {
      lines.add(line);
    }

    @Override
    public String toString() {
      // Each line, the last included, is followed by '\n'. Lines "a" and "b" give "a\nb\n".
      StringBuilder ret = new StringBuilder();
      for (String line : lines) {
        ret.append(line);
        ret.append('\n');
      }
      return ret.toString();
    }

    @Override
    public void flush() {
      // Nop
    }
  }

  private static class LimitedLineSink implements LineSink {
    final LineSink next;
    int remaining;

    LimitedLineSink(LineSink next, int maxLines) {
      this.next = next;
      remaining = maxLines;
    }

    @Override
    public void accept(String line) {
      // Lines past the limit are dropped silently; writing continues so the trace printing is not
      // cut short.
      if (remaining > 0) {
        next.accept(line);
        remaining--;
      }
    }

    @Override
    public void flush() {
      next.flush();
    }
  }

  private interface LineSink {
    void accept(String line);

    void flush();
  }
}
