package app.dialog;

import app.game.SolitaireScreen;
import assets.GameAssets;
import game.ui.TextureLoader;
import game.ui.UiRenderer;
import u0.C_2;
import ui.CenteredStage;
import ui.Updatable;
import ui.UpdatableGroup;

/**
 * Group which draws a full-screen mask behind each visible child. Must be placed on a CenteredStage.
 */
public class MaskedGroup extends UpdatableGroup {

	private j0.f_2.b_2 maskTexture;

	public MaskedGroup(SolitaireScreen game) {
		super();

		loadMask(game.getAdLoader());

		A0(480, 800);

		C0(q0.i_2.childrenOnly);

		Y0(false);
	}

	private void drawMasked(j0.e_2 batch) {
		// Throws ClassCastException unless the stage is a CenteredStage.
		CenteredStage stage = (CenteredStage) Y();

		// Negated offsets and J() by G() size the mask to the stage, not just the 480 by 800
		// content.
		UiRenderer.drawStretched(batch, maskTexture, -stage.getOffsetX(), -stage.getOffsetY(), stage.J(),
				stage.G());
	}

	private void loadMask(GameAssets assets) {
		j0.f_2.b_2 texture = assets.getUiAtlas().c("mask");

		maskTexture = texture;

		// Crop one pixel from each edge of the mask region.
        maskTexture = TextureLoader.cropRegion(texture,1, 1, texture.n - 2, texture.o - 2);
	}

	@Override
	public void L(j0.e_2 batch, float delta) {
		// The scaled delta is passed to each child's L.
		delta = delta * O().d;

		C_2 l_children = U0();
		q0.b_2[] l_childrenArray = (q0.b_2[]) l_children.B();

		float x = b0();
		float y = c0();

		// The group's own position is zeroed during drawing, then restored after the loop.
		F0(0);
		G0(0);

		int l_size = l_children.q;
		for (int l_x = 0; l_x < l_size; ++l_x) {
			q0.b_2 l_child = l_childrenArray[l_x];

			if (l_child.f0()) {
				// The mask is drawn once before each visible child, so several visible children
				// stack several layers.
				drawMasked(batch);

				float l_xChild = l_child.b0();
				float l_yChild = l_child.c0();

				// The child is shifted by the group's saved position for this draw only, then
				// restored.
				l_child.F0(l_xChild + x);
				l_child.G0(l_yChild + y);

				l_child.L(batch, delta);

				l_child.F0(l_xChild);
				l_child.G0(l_yChild);
			}
		}

		F0(x);
		G0(y);

		l_children.C();
	}

	@Override
	public void update() {
		q0.h_2 l_stage = Y();

		// Same 0.5 and 0.6 placement as Dialog. For example, H().a0() of 480 and a0() of 480 give
		// 0.
		F0((l_stage.H().a0() - a0()) * 0.5f);
		G0((l_stage.H().P() - P()) * 0.6f);

		for (q0.b_2 l_child : U0()) {
			if (l_child instanceof Updatable) {
				((Updatable) l_child).update();
			}
		}
	}
}
