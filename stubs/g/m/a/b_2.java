/* Stand-in for the project's string-hiding decoder, which the first commit lacks: it returns its
 * argument unchanged and decodes nothing. The hidden strings in the code are blank, so what they
 * named (a system service, router hosts and keys) stays unknown. */
package g.m.a;

public class b_2 {
    public static String a(String s) {
        return s;
    }
}
