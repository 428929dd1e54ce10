package descriptors;

public interface ClassifierWithTypeParameters extends ClassOrPackageDescriptor {
    scopes.Scope getMemberScope();

    names.FqName getFqName();

    /**
     * Returns the owner typed as a package fragment.
     */
    PackageFragmentDescriptor getContainingDeclaration();
}
