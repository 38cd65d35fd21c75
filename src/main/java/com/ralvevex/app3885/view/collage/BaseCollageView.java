/*
 * Contract for collage views: callers hand in the attachments to lay out and the menu controller
 * that the tiles use.
 */
package com.ralvevex.app3885.view.collage;

import com.ralvevex.app3885.activity.menu.MenuController;
import com.ralvevex.app3885.model.serverattachment.ServerAttachment;

import java.util.List;

public interface BaseCollageView {

    void setAttachments(List<ServerAttachment> attachments);

    void setMenuController(MenuController menuController);
}
