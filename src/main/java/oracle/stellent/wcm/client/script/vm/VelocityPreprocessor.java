package oracle.stellent.wcm.client.script.vm;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * Removes the marker sequences "<!--[" and "]-->" from velocity templates,
 * keeping the text between them.
 */
public class VelocityPreprocessor
{
  /**
   * States of the marker matcher; Begin, OpenStart and FinishComment are outside a marked section,
   * InComment and CloseStart inside it.
   */
  public enum State
  {
    /**
     * Initial state
     */
    Begin,

    /**
     * Open start
     */
    OpenStart,

    /**
     * In comment
     */
    InComment,

    /**
     * Close start
     */
    CloseStart,

    /**
     * Finish comment
     */
    FinishComment
  };

  /**
   * <code>CleanLine</code> encapsulates a line of text which is part of a clean stream.
   */
  public class CleanLine
  {
    /**
     * Content.
     */
    private String m_line = null;

    /**
     * State at the end of the line.
     */
    private State m_state = null;

    /**
     * Create CleanLine object.
     *
     * @param line
     * @param state
     */
    public CleanLine(String line, State state)
    {
      m_line = line;
      m_state = state;
    }

    public String getLine()
    {
      return m_line;
    }

    public State getState()
    {
      return m_state;
    }

    @Override
    public String toString()
    {
      return getLine();
    }
  }

  /**
   * Sequence marking the start of a marked section.
   */
  private static String s_openSequence = "<!--[";

  /**
   * Sequence marking the end of a marked section.
   */
  private static String s_closeSequence = "]-->";

  /**
   * Line separator for current operating system.
   */
  private String m_lineSeparator = null;

  /**
   * Create <code>VelocityPreprocessor</code>
   */
  public VelocityPreprocessor()
  {
    m_lineSeparator = System.getProperty("line.separator");
    if (m_lineSeparator == null)
    {
      m_lineSeparator = "\r\n"; // assume windows...
    }
  }

  /**
   * Clean up the given line of input, starting in the initial state.
   */
  public CleanLine cleanLine(String input)
  {
    return cleanLine(input, State.Begin);
  }

  /**
   * Clean up the given line of input.
   *
   * @param input
   */
  public CleanLine cleanLine(String input, State lastState)
  {
    State state = lastState;
    StringBuilder buf = new StringBuilder();
    StringBuilder seqBuf = new StringBuilder();
    int seq = 0;

    // One extra pass after the last character, with c as '\0', fails any partial marker so its
    // held characters are flushed to the output; partial markers are never carried across lines.
    for (int i = 0; i <= input.length(); i++)
    {
      boolean endOfLine = false;
      boolean append = true;
      boolean resetSeqBuf = true;
      boolean appendSeqBuf = false;

      char c = '\0';
      if (i < input.length())
      {
        c = input.charAt(i);
      }
      else
      {
        endOfLine = true;
      }

      State nextState = state;
      switch (state)
      {
        case Begin:
        {
          if (s_openSequence.charAt(0) == c)
          {
            nextState = State.OpenStart;
            seq = 1;
            seqBuf.append(c);
            // Marker characters are held in seqBuf, not the output, until the match succeeds or
            // fails.
            append = false;
            resetSeqBuf = false;
          }
          break;
        }
        case OpenStart:
        {
          if ((seq < s_openSequence.length()) &&
              (s_openSequence.charAt(seq) == c))
          {
            seq++;
            seqBuf.append(c);
            append = false;
            resetSeqBuf = false;
          }
          else
          {
            nextState = State.Begin;
            // On a mismatch the held characters are written back before c, e.g. "<!-x" stays
            // "<!-x".
            appendSeqBuf = true;
          }
          break;
        }
        case InComment:
        {
          if (s_closeSequence.charAt(0) == c)
          {
            nextState = State.CloseStart;
            seq = 1;
            seqBuf.append(c);
            append = false;
            resetSeqBuf = false;
          }
          break;
        }
        case CloseStart:
        {
          if ((seq < s_closeSequence.length()) &&
              (s_closeSequence.charAt(seq) == c))
          {
            seq++;
            seqBuf.append(c);
            append = false;
            resetSeqBuf = false;
          }
          else if (s_closeSequence.charAt(0) == c)
          {
            // the held characters are text, and c may start the close sequence, as in "]]-->"
            buf.append(seqBuf);
            seqBuf = new StringBuilder().append(c);
            seq = 1;
            append = false;
            resetSeqBuf = false;
          }
          else
          {
            // not a close sequence; the marked section goes on
            nextState = State.InComment;
            appendSeqBuf = true;
          }
          break;
        }
        default:
          break;
      }

      switch (nextState)
      {
        case OpenStart:
        {
          // A complete marker is dropped by discarding seqBuf; none of its characters were
          // appended.
          if (seqBuf.toString().equals(s_openSequence))
          {
            // open comment complete
            nextState = State.InComment;
            resetSeqBuf = true;
          }
          break;
        }
        case CloseStart:
        {
          if (seqBuf.toString().equals(s_closeSequence))
          {
            // close comment complete
            nextState = State.FinishComment;
            resetSeqBuf = true;
          }
          break;
        }
        default:
          break;
      }

      if (append)
      {
        // append seqBuf first
        if (appendSeqBuf)
        {
          buf.append(seqBuf);
        }

        if (!endOfLine)
        {
          buf.append(c);
        }
      }

      // seqBuf is kept while a match is still in progress.
      if (resetSeqBuf && (seqBuf.length() > 0))
      {
        seqBuf = new StringBuilder();
        seq = 0;
      }

      // FinishComment lasts exactly one character, which is copied without being checked as the
      // start of a marker.
      if (state == State.FinishComment)
      {
        // comment has been finished, so return to a normal state.
        state = State.Begin;
      }
      else
      {
        state = nextState;
      }
    }

    return new CleanLine(buf.toString(), state);
  }

  /**
   * Clean up the given stream and writes to output stream.
   *
   * @param in
   * @param out
   */
  public void cleanStream(InputStream in, OutputStream out) throws IOException
  {
    // Reads and writes UTF-8. Every line, including the last, ends with the platform separator
    // whatever the input used, and the matcher state carries from line to line.
    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
    String line;
    State state = State.Begin;
    while ((line = bufferedReader.readLine()) != null)
    {
      CleanLine cleanLine = cleanLine(line, state);
      writer.write(cleanLine.getLine());
      writer.write(m_lineSeparator);
      state = cleanLine.getState();
    }
    bufferedReader.close();
    // Closing the writer also closes out.
    writer.close();
  }
}
