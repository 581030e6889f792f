/* Stand-in for EpMedia's command list (EpMedia is not served): ffmpeg's arguments, each printed
 * with a space before it. */
package VideoHandle;

import java.util.ArrayList;

public class CmdList extends ArrayList<String> {
    public CmdList append(String s) {
        add(s);
        return this;
    }

    public CmdList append(int i) {
        return append(String.valueOf(i));
    }

    public CmdList append(float f) {
        return append(String.valueOf(f));
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (String s : this) sb.append(' ').append(s);
        return sb.toString();
    }
}
