package com.velvoto.emc;

import com.velvoto.emc.common.MatterburstProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class MatterburstExplosionManager {
    public static final String ENTITY_CORE_TAG = "VelvotoEMCMatterburstCore";
    private static final TagKey<Block> IMMUNE=TagKey.m_203882_(Registries.f_256747_,ResourceLocation.m_135820_("velvoto_emc:matterburst_immune"));
    private static final Map<ResourceKey<Level>,List<Job>> JOBS=new HashMap<>();
    private static final Map<ResourceKey<Level>,Long> LAST=new HashMap<>();
    private MatterburstExplosionManager(){}

    public static void start(ServerLevel level,Vec3 center,int core){int tier=Math.max(1,Math.min(4,core));impact(level,center,tier);JOBS.computeIfAbsent(level.m_46472_(),k->new ArrayList<>()).add(new Job(BlockPos.m_274561_(center.f_82479_,center.f_82480_,center.f_82481_),tier));}
    // Runs at most once per game tick per dimension and splits the block budget across pending jobs.
    public static void tick(ServerLevel level){long now=level.m_46467_();Long old=LAST.put(level.m_46472_(),now);if(old!=null&&old==now)return;List<Job> jobs=JOBS.get(level.m_46472_());if(jobs==null)return;int budget=MatterburstProfile.maxBlocksPerTick();for(Iterator<Job> it=jobs.iterator();it.hasNext()&&budget>0;){Job j=it.next();int used=j.process(level,Math.min(budget,Math.max(512,budget/Math.max(1,jobs.size()))));budget-=used;if(j.done)it.remove();}if(jobs.isEmpty())JOBS.remove(level.m_46472_());}

    public static Entity findTaggedExplosionSource(Object explosion){if(explosion==null)return null;for(String name:new String[]{"getExploder","getDirectSourceEntity","getIndirectSourceEntity","getSourceMob"}){try{Object o=explosion.getClass().getMethod(name).invoke(explosion);if(o instanceof Entity e)return e;}catch(ReflectiveOperationException ignored){}}return null;}

    private static void impact(ServerLevel level,Vec3 c,int tier){float r=MatterburstProfile.entityDamageRadius(tier),max=MatterburstProfile.maxDamage(tier);for(LivingEntity e:level.m_6443_(LivingEntity.class,new AABB(c,c).m_82400_(r),Entity::m_6084_)){double d=Math.sqrt(e.m_20238_(c));if(d>r)continue;float scale=(float)Math.max(0.0,1.0-d/r);e.m_6469_(level.m_269111_().m_269264_(),Math.max(1.0F,max*scale));Vec3 v=e.m_20182_().m_82546_(c);if(v.m_82556_()>1.0E-6){v=v.m_82541_();e.m_5997_(v.f_82479_*scale*2.5,Math.max(0.35,scale*1.4),v.f_82481_*scale*2.5);}}level.m_6263_(null,c.f_82479_,c.f_82480_,c.f_82481_,SoundEvents.f_11913_,SoundSource.BLOCKS,4.0F,.65F);level.m_8767_(ParticleTypes.f_123812_,c.f_82479_,c.f_82480_,c.f_82481_,Math.max(1,tier*2),r*.08,r*.05,r*.08,0);}

    private static final class Job{
        final BlockPos c;final int tier,r,depth;int x,z,y;boolean done;
        Job(BlockPos c,int tier){this.c=c;this.tier=tier;r=MatterburstProfile.radius(tier);depth=MatterburstProfile.depth(tier);x=-r;z=-r;y=-depth;}
        int process(ServerLevel l,int b){int n=0;while(!done&&n<b){BlockPos p=c.m_7918_(x,y,z);if(inside(p))carve(l,p);advance();n++;}return n;}
        // Lowered ellipsoid whose edge is roughened by a per-position hash.
        boolean inside(BlockPos p){double dx=p.m_123341_()-c.m_123341_(),dy=p.m_123342_()-c.m_123342_()+depth*.18,dz=p.m_123343_()-c.m_123343_();double shape=(dx*dx+dz*dz)/((double)r*r)+(dy*dy)/((double)depth*depth);long q=p.m_121878_()*0x9E3779B97F4A7C15L+tier*0x632BE59BD9B4E019L;q^=q>>>30;q*=0xBF58476D1CE4E5B9L;q^=q>>>27;double noise=(((q&65535L)/32767.5)-1.0)*.16;return shape<=1.0+noise;}
        void carve(ServerLevel l,BlockPos p){if(p.m_123342_()<=l.m_141937_()||p.m_123342_()>=l.m_151558_())return;l.m_46865_(p);BlockState s=l.m_8055_(p);if(s.m_60795_()||s.m_204336_(IMMUNE)||s.m_60713_(Blocks.f_50752_)||s.m_60713_(Blocks.f_50258_)||s.m_60713_(Blocks.f_50257_)||s.m_60713_(Blocks.f_50272_)||s.m_60713_(Blocks.f_50448_)||s.m_60713_(Blocks.f_50447_)||s.m_60713_(Blocks.f_50677_)||s.m_60713_(Blocks.f_50678_)||s.m_60713_(Blocks.f_50375_))return;l.m_7471_(p,false);}
        void advance(){if(++y<=Math.max(2,r/4))return;y=-depth;if(++z<=r)return;z=-r;if(++x>r)done=true;}
    }
}
