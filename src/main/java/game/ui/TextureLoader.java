package game.ui;

public class TextureLoader {

    public static j0.a_2 loadLinearTexture(String splashPath) {
        // Each call builds a new texture from splashPath.
        j0.a_2 splashTexture = new j0.a_2(Z.f_2.e.a(splashPath), false);
        i0.l_2 ts = splashTexture.n().f();
        i0.l_2.b_2 filter = i0.l_2.b_2.Linear;
        // Linear is passed for both filter arguments.
        ts.y(filter, filter);
        splashTexture.C(false);
        return splashTexture;
    }
}
