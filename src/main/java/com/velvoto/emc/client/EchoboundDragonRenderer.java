/*
 * Draws the dragon entity with the end dragon textures and an extra glowing eyes layer, then adds
 * beams on top. m_7392_ picks one of two paths. While f_20919_ is positive, it poses and draws the
 * model by hand: a base pass, a fading explosion pass, a crystal beam and a burst of random death
 * beams. Otherwise it runs the normal mob render and then adds the crystal beam. Both beam kinds
 * are built from addBeamSpike triangles in local space. Each stage is wrapped in its own
 * m_85836_/m_85849_ pair.
 */
package com.velvoto.emc.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.velvoto.emc.EchoboundDragonEntity;

import java.util.Random;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.phys.AABB;

import org.joml.Matrix4f;

public final class EchoboundDragonRenderer extends MobRenderer<EchoboundDragonEntity, EchoboundDragonModel> {
    /**
     * The same three texture paths serve as the base skin, the eyes layer and the fading explosion
     * overlay.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/enderdragon/dragon.png");
    private static final ResourceLocation EYES = new ResourceLocation("textures/entity/enderdragon/dragon_eyes.png");
    private static final ResourceLocation EXPLODING = new ResourceLocation("textures/entity/enderdragon/dragon_exploding.png");

    public EchoboundDragonRenderer(EntityRendererProvider.Context context) {
        super(context, new EchoboundDragonModel(context.m_174023_(EchoboundDragonModel.LAYER)), 2.5f);
        // The eyes layer draws the model again with the EYES texture, through the render type that
        // m_5708_ returns.
        this.m_115326_(new EyesLayer<EchoboundDragonEntity, EchoboundDragonModel>(this) {
            @Override
            public RenderType m_5708_() {
                return RenderType.m_110488_(EYES);
            }
        });
    }

    @Override
    public ResourceLocation m_5478_(EchoboundDragonEntity entity) {
        return TEXTURE;
    }

    @Override
    protected void m_7523_(EchoboundDragonEntity entity, PoseStack poseStack, float bob, float yHeadRot, float partialTick) {
        // When m_21224_ is true, only a single rotation of 180 minus yHeadRot is applied, and the
        // superclass rotation logic is skipped.
        if (entity.m_21224_()) {
            poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0f - yHeadRot));
        } else {
            super.m_7523_(entity, poseStack, bob, yHeadRot, partialTick);
        }
    }

    @Override
    protected void m_7546_(EchoboundDragonEntity entity, PoseStack poseStack, float partialTick) {
        // The model grows with m_33172_(): a value of 2 gives a uniform scale of 1.5, and 0 gives
        // 1.3.
        float scale = 1.3f + entity.m_33172_() * 0.1f;
        poseStack.m_85841_(scale, scale, scale);
        // The 58 degree tilt is added only for a living, slamming entity whose f_82480_ motion
        // value is below -0.25.
        if (!entity.m_21224_() && entity.isClientSlamming() && entity.m_20184_().f_82480_ < -0.25d) {
            poseStack.m_252781_(Axis.f_252529_.m_252977_(58.0f));
        }
    }

    @Override
    public void m_7392_(EchoboundDragonEntity entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        // This branch never reaches super.m_7392_, so it must repeat the model setup, posing,
        // scaling and flipping itself.
        if (entity.f_20919_ > 0) {
            // Progress runs from 0 to 1 over 240 ticks and is capped at 1; for example, f_20919_ =
            // 120 with partialTick 0 gives 0.5.
            float deathProgress = Math.min(1.0f, (entity.f_20919_ + partialTick) / 240.0f);
            // The three model flags are reset and the limb arguments are zero, so the model is
            // posed the same way on every frame of this branch.
            this.f_115290_.f_102608_ = 0.0f;
            this.f_115290_.f_102609_ = false;
            this.f_115290_.f_102610_ = false;
            this.f_115290_.m_6839_(entity, 0.0f, 0.0f, partialTick);
            this.f_115290_.m_6973_(entity, 0.0f, 0.0f, entity.f_19797_ + partialTick, 0.0f, 0.0f);
            poseStack.m_85836_();
            this.m_7523_(entity, poseStack, 0.0f, entity.m_146908_(), partialTick);
            this.m_7546_(entity, poseStack, partialTick);
            // The model is flipped on the first two axes and shifted by -1.501, so it lands in the
            // same place that m_7392_ uses for the normal path.
            poseStack.m_85841_(-1.0f, -1.0f, 1.0f);
            poseStack.m_252880_(0.0f, -1.501f, 0.0f);
            VertexConsumer baseConsumer = buffers.m_6299_(RenderType.m_110458_(TEXTURE));
            this.f_115290_.m_7695_(poseStack, baseConsumer, packedLight, OverlayTexture.f_118083_, 1.0f, 1.0f, 1.0f, 1.0f);
            VertexConsumer explosionConsumer = buffers.m_6299_(RenderType.m_173235_(EXPLODING));
            // The explosion texture is drawn over the base pass with alpha equal to deathProgress,
            // so it fades in as the death runs on.
            this.f_115290_.m_7695_(poseStack, explosionConsumer, packedLight, OverlayTexture.f_118083_, 1.0f, 1.0f, 1.0f, deathProgress);
            poseStack.m_85849_();
            // The beams get a fresh pose scope, so the model flip and scale do not change their
            // geometry.
            poseStack.m_85836_();
            this.renderCrystalBeam(entity, partialTick, poseStack, buffers);
            this.renderDeathBeams(deathProgress, poseStack, buffers);
            poseStack.m_85849_();
            return;
        }

        // After the normal render, the crystal beam is drawn in its own pose scope.
        super.m_7392_(entity, yaw, partialTick, poseStack, buffers, packedLight);
        poseStack.m_85836_();
        this.renderCrystalBeam(entity, partialTick, poseStack, buffers);
        poseStack.m_85849_();
    }

    private void renderDeathBeams(float deathProgress, PoseStack poseStack, MultiBufferSource buffers) {
        poseStack.m_85836_();
        poseStack.m_85837_(0.0d, 1.0d, 0.0d);
        VertexConsumer beamConsumer = buffers.m_6299_(RenderType.m_110502_());
        // A fixed seed gives the same angles and sizes each frame. The beams then only grow and
        // turn with deathProgress instead of flickering.
        Random rand = new Random(432L);
        // The count grows faster than linearly: a progress of 0.5 gives (0.5 + 0.25) / 2 × 45 =
        // 16.875, which truncates to 16 beams, and a progress of 1 gives 45.
        int beamCount = (int) ((deathProgress + deathProgress * deathProgress) / 2.0f * 45.0f);
        for (int i = 0; i < beamCount; ++i) {
            // These rotations are applied to the shared pose without a push for each beam, so
            // every beam is turned relative to the one before it.
            poseStack.m_252781_(Axis.f_252529_.m_252977_(rand.nextFloat() * 360.0f));
            poseStack.m_252781_(Axis.f_252436_.m_252977_(rand.nextFloat() * 360.0f));
            poseStack.m_252781_(Axis.f_252403_.m_252977_(rand.nextFloat() * 360.0f));
            poseStack.m_252781_(Axis.f_252529_.m_252977_(rand.nextFloat() * 360.0f));
            // The deathProgress × 90 term adds up to a quarter turn, so the whole burst slowly
            // turns as the death goes on.
            poseStack.m_252781_(Axis.f_252436_.m_252977_(rand.nextFloat() * 360.0f + deathProgress * 90.0f));
            // The length ranges from 8 to 33 at the start and from 20 to 45 at full progress; the
            // width ranges from 1.2 to 3.7, up to 3.7 to 6.2.
            float length = rand.nextFloat() * 25.0f + 8.0f + deathProgress * 12.0f;
            float width = rand.nextFloat() * 2.5f + 1.2f + deathProgress * 2.5f;
            Matrix4f matrix = poseStack.m_85850_().m_252922_();
            this.addBeamSpike(beamConsumer, matrix, length, width);
        }
        poseStack.m_85849_();
    }

    private void renderCrystalBeam(EchoboundDragonEntity entity, float partialTick, PoseStack poseStack, MultiBufferSource buffers) {
        EndCrystal crystal = this.findNearestCrystal(entity);
        if (crystal == null) {
            return;
        }

        double ex = Mth.m_14139_(partialTick, entity.f_19790_, entity.m_20185_());
        double ey = Mth.m_14139_(partialTick, entity.f_19791_, entity.m_20186_());
        double ez = Mth.m_14139_(partialTick, entity.f_19792_, entity.m_20189_());
        double cx = Mth.m_14139_(partialTick, crystal.f_19790_, crystal.m_20185_());
        // The beam aims at a point one unit above the crystal's interpolated position.
        double cy = Mth.m_14139_(partialTick, crystal.f_19791_, crystal.m_20186_()) + 1.0d;
        double cz = Mth.m_14139_(partialTick, crystal.f_19792_, crystal.m_20189_());
        float dx = (float) (cx - ex);
        // The 2.0 here matches the translate of 2 below, so the direction is measured from the
        // beam's raised start point.
        float dy = (float) (cy - ey - 2.0d);
        float dz = (float) (cz - ez);
        float horizontal = Mth.m_14116_(dx * dx + dz * dz);
        float length = Mth.m_14116_(dx * dx + dy * dy + dz * dz);
        // This skips a beam of almost zero length, since its direction would be undefined.
        if (length < 0.001f) {
            return;
        }

        poseStack.m_85836_();
        poseStack.m_85837_(0.0d, 2.0d, 0.0d);
        // The first two rotations turn the local +Y axis toward the crystal: yaw from atan2(dz,
        // dx) minus a quarter turn, then pitch from the horizontal distance against dy.
        poseStack.m_252781_(Axis.f_252436_.m_252961_((float) -Math.atan2(dz, dx) - ((float) Math.PI / 2.0f)));
        poseStack.m_252781_(Axis.f_252529_.m_252961_((float) -Math.atan2(horizontal, dy)));
        // A spin about the beam's own axis of 0.18 radians per tick makes the triangular cross
        // section rotate.
        poseStack.m_252781_(Axis.f_252436_.m_252961_((entity.f_19797_ + partialTick) * 0.18f));

        // The width swings between 0.47 and 0.63 as a sine wave of the tick count.
        float width = 0.55f + 0.08f * Mth.m_14031_((entity.f_19797_ + partialTick) * 0.35f);
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        VertexConsumer beamConsumer = buffers.m_6299_(RenderType.m_110502_());
        this.addBeamSpike(beamConsumer, matrix, length, width);
        poseStack.m_85849_();
    }

    private EndCrystal findNearestCrystal(EchoboundDragonEntity entity) {
        // The search box is the entity's box grown by 96 horizontally and 64 vertically. Crystals
        // outside it produce no beam even if one exists.
        AABB searchBox = entity.m_20191_().m_82377_(96.0d, 64.0d, 96.0d);
        EndCrystal nearest = null;
        double nearestDist = Double.MAX_VALUE;
        // Only crystals that pass m_6084_ and carry CRYSTAL_TAG count.
        for (EndCrystal crystal : entity.m_9236_().m_6443_(EndCrystal.class, searchBox,
                c -> c.m_6084_() && c.m_19880_().contains(EchoboundDragonEntity.CRYSTAL_TAG))) {
            // The strict less-than keeps the first found crystal when two are tied.
            double dist = crystal.m_20280_(entity);
            if (dist < nearestDist) {
                nearestDist = dist;
                nearest = crystal;
            }
        }
        return nearest;
    }

    private void addBeamSpike(VertexConsumer consumer, Matrix4f matrix, float length, float width) {
        // Each spike runs from an opaque white point at the origin to three transparent purple
        // points a length along +Y. Those points lie on a circle of radius width, 120 degrees
        // apart (0.866 and 0.5 are the sine and cosine of 60 degrees).
        consumer.m_252986_(matrix, 0, 0, 0).m_6122_(255, 255, 255, 255).m_5752_();
        consumer.m_252986_(matrix, -0.866f * width, length, -0.5f * width).m_6122_(210, 120, 255, 0).m_5752_();
        consumer.m_252986_(matrix, 0.866f * width, length, -0.5f * width).m_6122_(210, 120, 255, 0).m_5752_();
        consumer.m_252986_(matrix, 0, length, width).m_6122_(210, 120, 255, 0).m_5752_();
        // The second group of four repeats the origin and two base points, closing the remaining
        // sides of the spike.
        consumer.m_252986_(matrix, 0, 0, 0).m_6122_(255, 255, 255, 255).m_5752_();
        consumer.m_252986_(matrix, 0, 0, 0).m_6122_(255, 255, 255, 255).m_5752_();
        consumer.m_252986_(matrix, 0, length, width).m_6122_(210, 120, 255, 0).m_5752_();
        consumer.m_252986_(matrix, -0.866f * width, length, -0.5f * width).m_6122_(210, 120, 255, 0).m_5752_();
    }
}
