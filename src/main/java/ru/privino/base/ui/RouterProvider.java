/*
 * Single-method contract through which an implementer hands out its Cicerone Router.
 */
package ru.privino.base.ui;

import ru.terrakok.cicerone.Router;

public interface RouterProvider {

    Router getRouter();
}
