package app.pages;

import base.BasePage;

public final class TabPageTwo extends BasePage {
}
