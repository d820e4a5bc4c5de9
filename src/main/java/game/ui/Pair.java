/*
 * A mutable holder of two untyped values whose toString prints both, for example Pair{key=a,
 * value=1}.
 */
package game.ui;

public class Pair {
    public Object key;
    public Object value;

    public Pair(Object key, Object value){
        this.key = key;
        this.value= value;
    }

    @Override
    public String toString() {
        return "Pair{" +
                "key=" + key +
                ", value=" + value +
                '}';
    }
}
