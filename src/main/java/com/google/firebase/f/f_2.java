/*
 * Immutable holder of one boolean flag. It is built through the nested builder, which leaves the
 * flag false until a(boolean) sets it.
 */
package com.google.firebase.f;

public class f_2 {
    private final boolean a;

    private f_2(f_2.a_2 builder) {
        this.a = builder.a;
    }

    public boolean a() {
        return this.a;
    }

    public static class a_2 {
        private boolean a = false;

        public a_2() {
        }

        public f_2.a_2 a(boolean value) {
            this.a = value;
            return this;
        }

        public f_2 a() {
            return new f_2(this);
        }
    }
}
