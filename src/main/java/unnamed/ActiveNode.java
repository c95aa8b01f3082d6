/*
 * Wraps an output node that is created on demand and rendered in place of this one. It carries two
 * lock flags and a priority, which applyState fills from an ObjectValue and lockPriority or
 * lockDepth can set. render blocks re-entry, fires onRenderEvent for mask bit 1 when the depth
 * lock is set and for mask bit 2 when the priority lock is set, then renders createOutput's node.
 * detach drops the output and both locks, then unlinks from the BaseElement owner if there is one,
 * else from the AtomReader owner.
 */
package unnamed;

public abstract class ActiveNode extends BaseElement implements Tag {

	private boolean       priorityLocked;
        private boolean       depthLocked;
	private int           priority;
        private int           depth;
     
	/**
	 * Set only by the AtomReader constructor or setOwner; detach uses it only when getOwner()
	 * returns null.
	 */
	private AtomReader owner;

        public  ActiveNode(AtomReader owner) {
	    // No BaseElement owner is passed here, so the AtomReader owner is kept separately for
	    // detach.
	    super(null, -1, -1, -1, null);
	    this.owner = owner;
	}

        public ActiveNode(Node owner, int id, int opcode, int flags, String barcode) {
            super(owner, id, opcode, flags, barcode);
        }
        public final void detach() {
	    // Runs before unlinking, so the node leaves with no output and neither lock set.
	    getShape();
	    if(getOwner() != null)
		getOwner().detachChild(-1, this);
	    else if(owner != null)
		owner.removeNode(this);
	}

        /**
         * Returns null for null input or when the read priority lock is set. Otherwise it builds a
         * node from nds and attaches it to this node only when the depth lock is set.
         */
        public Node applyState(ObjectValue nds)  {
            
	    if(nds==null)
		return null;
	    depth      = nds.getMask();
	    priorityLocked   = nds.isRef();
	    depthLocked  = nds.hasId();
                    
	    priority = nds.getIndex();          
                
	    if(priorityLocked)
		return null;
                
	    Node n = ElementFactory.readElement(nds);
                
	    if(depthLocked && n != null)  {
		n.attachTo(this);
	    }
	    return n;
        }
        
        public final int  getPriority() {
            return priority;
	}
        public final boolean isPriorityLocked() {
            return priorityLocked;
        }

	public abstract Node  createOutput();
        public abstract void      attachOutput(Node output);
	public abstract void      assign(Value  val);
        public final boolean  isDepthLocked() {
            return depthLocked;
        }

	public final void setOwner(AtomReader owner) {
	    this.owner = owner;
	}
	public final void lockPriority(int ps) {
	    priorityLocked = true;
	    this.priority =ps;
	}
	public final void lockDepth(int dep) {
	    depthLocked = true;
	    this.priority =dep;
	}
	private boolean rendering;


        public void render(Renderer target, int mask, int mediaType, int depth,  PlatformFactory fctry, InterpolatedValue coordTrans, boolean switchGroup, NodeVisitor ins, long time, Viewport rend, PlatformFactory fctry2) {

	    // An output chain that leads back to this node would otherwise recurse without end; the
	    // second entry returns at once.
	    if(rendering) // Circular graphics
		return;

	    rendering = true;
	    
	    if(depthLocked && (mask & 1)!=0)
		target.onRenderEvent(this, 1, depth, fctry, coordTrans, switchGroup, rend, fctry2);

	    Node out = createOutput();
            
	    if(priorityLocked  && (mask & 2)!=0)
		target.onRenderEvent(this, 2, depth, fctry, coordTrans, switchGroup, rend, fctry2);

	    // With the priority lock set, mediaType bit 16 suppresses the output; e.g. mediaType 16
	    // renders nothing, while mediaType 0 still renders it. Without the lock, any non-null
	    // output is rendered.
	    if((!priorityLocked || (mediaType & 16) == 0) && out != null)
		out.render(target, mask, mediaType, depth, fctry, coordTrans, switchGroup, ins, time, rend, fctry2);

	    rendering = false;
	}


	private void getShape() {

	    attachOutput(null);
	    priorityLocked  = false;
	    depthLocked = false;
	}
}
