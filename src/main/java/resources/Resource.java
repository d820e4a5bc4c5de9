/*
 * Interface for a named resource that can be opened as an input stream or loaded as a texture.
 */
package resources;

import java.io.InputStream;

interface Resource {

    String getName();

    InputStream openStream();

    com.badlogic.gdx.graphics.Texture getTexture();
}
