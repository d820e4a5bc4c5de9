// Stand-in for Play services' client settings (no member of them is called here).
package f1;

public class b_2 {
}
