/*
 * Sets one named annotation on a model node, and can undo the change. executeOp records the value
 * stored under annName before putting the new one; undoOp either puts that value back or, if there
 * was none, removes the name. The node is wrapped as a mutable annotator on each call.
 */
package laser.littlejil.eclipse.modeloperations;

import java.io.Serializable;

import laser.lj.ast.ASTNode;
import laser.lj.ast.FactoryFactory;
import laser.lj.ast.annotation.mutable.MutableAnnotator;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;

public class SetAnnotationOperation extends LJModelOperation {

    private ASTNode node;
    private String annName;
    /**
     * The value to store under annName; executeOp stores it without checking for null.
     */
    private Serializable annotation;

    /**
     * Previous value under annName, set by executeOp; null stands for no earlier annotation.
     */
    private Serializable oldAnn = null;

    public SetAnnotationOperation(ASTNode node, String annName, Serializable annotation) {
        super("Set Annotation");
        this.node = node;
        this.annName = annName;
        this.annotation = annotation;
    }

    @Override
    public void executeOp(IProgressMonitor monitor, IAdaptable info)
            throws Exception {
        MutableAnnotator ann = FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableAnnotator(node);
        // The previous value is cast to Serializable, so a stored value of any other type throws
        // ClassCastException here.
        oldAnn = (Serializable)ann.getAnnotations().get(annName);
        ann.putAnnotation(annName, annotation);
    }

    @Override
    public void undoOp(IProgressMonitor monitor, IAdaptable info)
            throws Exception {
        MutableAnnotator ann = FactoryFactory.createASTNodeAdapterFactory().wrapAsMutableAnnotator(node);
        // No previous value means the annotation did not exist before
        if (oldAnn == null) {
            ann.removeAnnotation(annName);
        } else {
            // Example: if annName held value v before, executeOp replaced it and undo stores v
            // again; if annName was absent, oldAnn is null and the branch above removes the name.
            ann.putAnnotation(annName, oldAnn);
        }
    }

}
