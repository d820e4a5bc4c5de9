package resources;

import java.io.InputStream;

/**
 * A named resource that can be opened as a stream or fetched as a texture.
 */
interface Resource {

    String getName();

    InputStream openStream();

    J1.B_2.d_2.b_2 getTexture();
}
