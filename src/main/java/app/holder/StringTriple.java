/*
 * Holds up to three strings in final fields, with constructors that leave any field they don't set
 * null.
 */
package app.holder;

public final class StringTriple {

    public final String first;
    public final String third;
    public final String second;

    public StringTriple(String first) {
        this.first = first;
        this.third = null;
        this.second = null;
    }

    /**
     * The second argument goes to third, not second: ("a", "b") gives first a, second null, third
     * b.
     */
    public StringTriple(String first, String third) {
        this.first = first;
        this.third = third;
        this.second = null;
    }

    public StringTriple(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
