// Stand-in part for the app's token service: the education paths of ContentApi (user/*, course/*, ...).
package stubs.service;

/** Answers the ContentApi paths; null for a path it does not know. */
class ContentRoutes {
    private final ServiceStub stub;

    ContentRoutes(ServiceStub stub) {
        this.stub = stub;
    }

    Object route(ServiceStub.Ctx c) {
        return null;
    }
}
