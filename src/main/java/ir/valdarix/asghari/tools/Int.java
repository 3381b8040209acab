/*
 * Holds an int as the decimal text of the value times p, parsing and dividing it on each read; add
 * is a read followed by a set.
 */
package ir.valdarix.asghari.tools;

public class Int {

    private static final int p = 3;
    private byte[] b;

    public Int() {
        this(0);
    }

    public Int(int i) {
        set(i);
    }

    public void set(int i) {
        b = String.valueOf(i * p).getBytes();
    }

    public void add(int i) {
        set(get() + i);
    }

    public int get() {
        return Integer.valueOf(new String(b)) / p;
    }

    public String getAsString() {
        return "" + get();
    }
}
