/*
 * Runs one character action in a battle screen as a state machine that step advances once per call
 * until it returns true. The constructor takes the start and end effect sprites from
 * ResourceLoader.findSprite on the screen, and creates them when they are not found. After the
 * source's action sequence ends, the effect reaches the targets either through a Transition added
 * to the screen or through deep copies of the effect sprites attached to each target. The queued
 * loaders are handed to the screen once, and the task then waits for the source sprite's sequence
 * to drop to 0 or below.
 */
package unnamed;

import java.util.Vector;

public final class StateMachineTask {
    private BattleScreen2 scheduler;
    private Character2 controller;
    private Character2[] targets;
    private Vector pendingLoads;
    private byte state;
    private byte mode;
    private int type;
    private Sprite pendingAnim;
    private Sprite startAnim;
    private Sprite endAnim;
    private Transition transition;
    
    /**
     * An id of 0 or below leaves that effect sprite null.
     */
    public StateMachineTask(BattleScreen2 screen, Character2 sourceCharacter, Character2[] targetCharacters, byte mode, int type, int startAnimId, int endAnimId, Vector resourceLoaders) {
        this.state = 0;
        this.scheduler = screen;
        this.type = type;
        this.mode = mode;
        
        if (startAnimId > 0) {
            this.startAnim = ResourceLoader.findSprite(this.scheduler, startAnimId);
            if (this.startAnim == null) {
                this.startAnim = Sprite.createSpriteOf(startAnimId, true);
            }
        }
        
        if (endAnimId > 0) {
            this.endAnim = ResourceLoader.findSprite(this.scheduler, endAnimId);
            if (this.endAnim == null) {
                this.endAnim = Sprite.createSpriteOf(endAnimId, true);
            }
        }
        
        this.pendingLoads = resourceLoaders;
        this.controller = sourceCharacter;
        this.targets = targetCharacters;
    }
    
    /**
     * Keeps the first non-null sprite passed in, because a null leaves the field null and a later
     * call can still fill it; state 2 therefore waits on the first copy that is not null.
     */
    private final void setPendingAnim(Sprite anim) {
        if (this.pendingAnim != null) {
            return;
        }
        this.pendingAnim = anim;
    }
    
    // States: 0 start action, 1 wait for action, 2 wait for effect, 3 wait for transition, 4 wait for idle
    public final boolean step() {
        // A missing screen, source or source sprite makes the task count as finished.
        if (this.scheduler == null || this.controller == null || this.controller.sprite == null) {
            return true;
        }
        
        // In mode 0, a source sprite in sequence 0 is switched to sequence 4 on every step, before
        // the state is handled.
        if (this.mode == 0 && this.controller.sprite.getSequenceId() == 0) {
            this.controller.sprite.setSequenceFrame(4, -1);
        }
        
        switch (this.state) {
            case 0:
                // Kinds 0, 1 and 2 start sequences 7, 13 and 9; any other kind keeps the current
                // sequence.
                switch (SocialCodec.animKind(this.type)) {
                    case 0:
                        this.controller.sprite.setSequenceFrame(7, 1);
                        break;
                    case 1:
                        this.controller.sprite.setSequenceFrame(13, 1);
                        break;
                    case 2:
                        this.controller.sprite.setSequenceFrame(9, 1);
                        break;
                }
                this.state = 1;
                break;
                
            case 1:
                if (isSequenceDone(this.controller.sprite)) {
                    byte transitionType = SocialCodec.transitionKind(this.type);
                    
                    // A Transition needs a nonzero transition kind, targets and a start sprite;
                    // otherwise the sprites are attached to the targets directly.
                    if (transitionType != 0 && this.targets != null && this.startAnim != null) {
                        this.transition = new Transition(this.scheduler, transitionType, 
                                this.controller, this.targets, this.startAnim);
                        this.scheduler.addTransition(this.transition);
                        this.state = 3;
                    } else {
                        if (this.targets != null) {
                            for (int i = 0; i < this.targets.length; i++) {
                                Character2 target = this.targets[i];
                                if (target != null) {
                                    // Each target gets its own copies, so the effects on different
                                    // targets play independently.
                                    Sprite startClone = Sprite.copySpriteDeep(this.startAnim, true);
                                    Sprite endClone = Sprite.copySpriteDeep(this.endAnim, true);
                                    
                                    this.setPendingAnim(startClone);
                                    this.setPendingAnim(endClone);
                                    
                                    ResourceLoader.attach(startClone, 1, target);
                                    ResourceLoader.attach(endClone, 1, target);
                                }
                            }
                        }
                        
                        // Loaders are released here when there is no effect to wait on, or for
                        // animation kind 2 whatever the effect.
                        if (this.pendingAnim == null || SocialCodec.animKind(this.type) == 2) {
                            this.releaseItems();
                        }
                        
                        this.state = 2;
                    }
                }
                break;
                
            case 2:
                // isSequenceDone returns true for null, so a missing effect passes this state on
                // the next step.
                if (isSequenceDone(this.pendingAnim)) {
                    this.releaseItems();
                    this.state = 4;
                }
                break;
                
            case 3:
                if (this.transition == null) {
                    this.releaseItems();
                    this.state = 4;
                }
                
                if (this.transition.isImpact()) {
                    this.releaseItems();
                }
                
                if (this.transition.isFinished()) {
                    this.releaseItems();
                    this.state = 4;
                }
                break;
                
            case 4:
                // This is the only place where step returns true once the task has started.
                if (this.controller.sprite.getSequenceId() <= 0) {
                    return true;
                }
                break;
        }
        
        return false;
    }
    
    /**
     * Clearing the list after handing it over makes later calls, such as the impact and finish
     * checks of state 3, do nothing, so each loader is added once.
     */
    private final void releaseItems() {
        if (this.scheduler == null || this.pendingLoads == null) {
            return;
        }
        
        for (int i = 0; i < this.pendingLoads.size(); i++) {
            ResourceLoader loader = (ResourceLoader)this.pendingLoads.elementAt(i);
            this.scheduler.addLoader(loader);
        }
        
        this.pendingLoads = null;
    }
    
    /**
     * True for a null sprite or no current sequence. With a non-negative end index it is true when
     * the frame index equals that index or loops are 0 or below; with a negative end index only
     * the loop count decides.
     */
    protected static boolean isSequenceDone(Sprite sprite) {
        if (sprite == null) {
            return true;
        }
        
        boolean result = false;
        Frame currentFrame = sprite.getCurrentSequence();
        
        if (currentFrame == null) {
            result = true;
        } else {
            int nextFrameIndex = currentFrame.endIndex();
            if (nextFrameIndex >= 0) {
                if (currentFrame.frameIndex == nextFrameIndex) {
                    result = true;
                } else if (currentFrame.loops <= 0) {
                    result = true;
                }
            } else if (currentFrame.loops <= 0) {
                result = true;
            }
        }
        
        return result;
    }
}
