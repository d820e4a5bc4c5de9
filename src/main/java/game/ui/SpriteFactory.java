package game.ui;

public class SpriteFactory {

    public static j0.c_2 createSprite(j0.f_2.b_2 region, int srcX, int srcY, int srcWidth, int srcHeight){
        // Any other region throws before a sprite is built.
        if(region.l != region.n || region.m != region.o){
            throw new IllegalArgumentException("Unspported texture region");
        }

        j0.c_2 sprite = new j0.c_2(region, srcX, srcY, srcWidth, srcHeight);
        return sprite;
    }
}
