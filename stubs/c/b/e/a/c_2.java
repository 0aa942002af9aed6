// Stand-in for the unresolved minified vendor class c.b.e.a.c (a static start-up initialiser; no
// served library matches it, see maps/obfuscated.md): does nothing.
package c.b.e.a;

public class c_2 {
    public static void a() {
    }
}
